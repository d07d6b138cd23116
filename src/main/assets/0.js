{
 "list": [
  {
   "japanese": "おはようございます",
   "chinese": "早上好",
   "url": "http://www.service.example/oral/0_1.mp3"
  },
  {
   "japanese": "こんにちは",
   "chinese": "你好",
   "url": "http://www.service.example/oral/0_2.mp3"
  },
  {
   "japanese": "こんばんは",
   "chinese": "晚上好",
   "url": "http://www.service.example/oral/0_3.mp3"
  }
 ]
}