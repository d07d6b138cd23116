{
 "list": [
  {
   "japanese": "おめでとうございます",
   "chinese": "恭喜",
   "url": "http://www.service.example/oral/25_1.mp3"
  },
  {
   "japanese": "誕生日おめでとう",
   "chinese": "生日快乐",
   "url": "http://www.service.example/oral/25_2.mp3"
  },
  {
   "japanese": "合格おめでとう",
   "chinese": "恭喜合格",
   "url": "http://www.service.example/oral/25_3.mp3"
  }
 ]
}