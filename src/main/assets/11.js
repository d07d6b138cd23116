{
 "list": [
  {
   "japanese": "今何時ですか",
   "chinese": "现在几点",
   "url": "http://www.service.example/oral/11_1.mp3"
  },
  {
   "japanese": "三時です",
   "chinese": "三点",
   "url": "http://www.service.example/oral/11_2.mp3"
  },
  {
   "japanese": "もう遅いです",
   "chinese": "已经晚了",
   "url": "http://www.service.example/oral/11_3.mp3"
  }
 ]
}